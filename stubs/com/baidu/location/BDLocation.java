// Stand-in for Baidu LBS's location result: the members the plug-in reads.
package com.baidu.location;

/**
 * Holds three location strings set once by the constructor; each getter returns its value
 * unchanged.
 */
public class BDLocation {
    private final String countryCode;
    private final String adCode;
    private final String addrStr;

    public BDLocation(String countryCode, String adCode, String addrStr) {
        this.countryCode = countryCode;
        this.adCode = adCode;
        this.addrStr = addrStr;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
