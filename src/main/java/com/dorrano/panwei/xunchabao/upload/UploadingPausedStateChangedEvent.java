package com.dorrano.panwei.xunchabao.upload;

/**
 * Posted when uploading is paused or resumed, or when a job has ended and the next may start.
 */
public class UploadingPausedStateChangedEvent {
}
