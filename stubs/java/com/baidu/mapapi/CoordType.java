// Stand-in for the Baidu map SDK's com.baidu.mapapi.CoordType (no registry serves the SDK): the
// coordinate systems the SDK can be set to.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
