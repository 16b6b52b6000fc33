package com.telvozo.access.protocol;

/**
 * the packet builder under its protocol name; all work is in com.telvozo.access.packet.QrPacketBuilder
 */
public class QrPacketBuilder extends com.telvozo.access.packet.QrPacketBuilder {
}
