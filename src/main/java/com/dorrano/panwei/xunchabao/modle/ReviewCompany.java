/*
 * An empty Serializable type that ReportItemInfo holds as its review company.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

public class ReviewCompany implements Serializable {
}
