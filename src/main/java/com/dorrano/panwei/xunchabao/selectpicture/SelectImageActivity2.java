package com.dorrano.panwei.xunchabao.selectpicture;

/**
 * The picker that the rectification report opens. It keeps SelectImageActivity's contract: the
 * ticked "selected_images", at most "maxSize" pictures, the result in "EXTRA_RESULT".
 */
public class SelectImageActivity2 extends SelectImageActivity {
}
