/** Stand-in for the Amap search SDK's GeocodeResult: 地理编码结果。代码不做地理编码，替身从不给出。 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
