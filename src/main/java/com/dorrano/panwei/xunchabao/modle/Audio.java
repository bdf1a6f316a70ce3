package com.dorrano.panwei.xunchabao.modle;

/**
 * 音视频上传对象: a File record sent with its kind, path and objectId.
 */
public class Audio extends File {
}
