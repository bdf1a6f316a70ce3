package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 行政区域
 */
public class Area implements Serializable {
}
