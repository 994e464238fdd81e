/** Stand-in for the Amap search SDK's RegeocodeAddress: 逆地理编码得到的地址，查不到时为 ""。 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    /** 格式化地址: android.location.Address 的第一行地址。 */
    public String getFormatAddress() {
        return formatAddress;
    }
}
