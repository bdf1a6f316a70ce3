/*
 * Caches the last chosen indicator as a Serializable bean of id, name and indicator code, each a
 * plain string with no checks.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 上次选择的指标(缓存)
 */
public class TempDataIndexIndo implements Serializable {
    private String id;
    private String name;
    /**
     * Kept apart from id, so the cached choice carries both its id and its code, and either may be
     * null.
     */
    private String dataIndexCode;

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

    public String getDataIndexCode() {
        return dataIndexCode;
    }

    public void setDataIndexCode(String dataIndexCode) {
        this.dataIndexCode = dataIndexCode;
    }
}
