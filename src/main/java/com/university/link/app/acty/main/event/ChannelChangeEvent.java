/*
 * Empty event type with no fields or methods; an instance carries no data beyond its type.
 */
package com.university.link.app.acty.main.event;

public class ChannelChangeEvent {
}
