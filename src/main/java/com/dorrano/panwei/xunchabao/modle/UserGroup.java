package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 用户组
 */
public class UserGroup implements Serializable {
}
