// Stand-in for Luban's top.zibin.luban.OnCompressListener (no registry serves Luban): the callbacks
// of one compression, all delivered on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
