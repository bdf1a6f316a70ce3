/*
 * An empty Serializable type, used as the element of ReportItemInfo's process list.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

public class ReportItemProcess implements Serializable {
}
