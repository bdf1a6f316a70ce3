/*
 * A Serializable cache of the last chosen sample area, holding only its id and display name as
 * strings that start null.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 上次选择的样区(缓存)
 */
public class TempSampleInfo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
