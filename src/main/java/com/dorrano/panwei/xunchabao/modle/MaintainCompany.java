/*
 * Declares nothing of its own, acting as Company under a distinct type.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

public class MaintainCompany extends Company implements Serializable{
	
}
