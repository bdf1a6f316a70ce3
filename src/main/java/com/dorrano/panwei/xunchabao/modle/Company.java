package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 公司实体类
 */
public class Company implements Serializable {
}
