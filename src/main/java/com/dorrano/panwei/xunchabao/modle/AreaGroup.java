package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 调查分区
 */
public class AreaGroup implements Serializable {
}
