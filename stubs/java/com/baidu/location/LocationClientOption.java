// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (no registry serves
// the SDK): the settings an app gives its LocationClient. The stand-in client's fix does not depend
// on them (see LocationClient), so they are taken and dropped.
package com.baidu.location;

public class LocationClientOption {

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
