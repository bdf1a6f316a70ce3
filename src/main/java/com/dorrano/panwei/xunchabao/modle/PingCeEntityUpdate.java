package com.dorrano.panwei.xunchabao.modle;

/**
 * The indicator cards of the newer assessment flow. Same columns as PingCeEntity, in a table of
 * its own.
 */
public class PingCeEntityUpdate extends PingCeEntity {
}
