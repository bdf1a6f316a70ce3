/*
 * Pairs a name with a true or false status, both public and both set by the one constructor.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

public class Item implements Serializable {
	public String name;
    public boolean status=false;
    
    public Item(String name,boolean status)
    {
    	this.name=name;
        this.status=status;

    }
}
