// Stand-in for zxinglibrary's com.yzq.zxinglibrary.bean.ZxingConfig (no registry serves it): the
// scanner settings the app passes to CaptureActivity as the "zxingConfig" extra. They describe the
// camera screen, which the stand-in scanner has not, so they are taken and dropped; it reads bar
// codes too, as the app asks.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {

    public void setPlayBeep(boolean playBeep) {
    }

    public void setShake(boolean shake) {
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
    }

    public void setReactColor(int reactColor) {
    }

    public void setFrameLineColor(int frameLineColor) {
    }

    public void setScanLineColor(int scanLineColor) {
    }

    public void setFullScreenScan(boolean fullScreenScan) {
    }
}
