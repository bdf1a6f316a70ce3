package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 用户对象
 *
 **/
public class User implements Serializable {
}
