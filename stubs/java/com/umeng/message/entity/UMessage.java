// Stand-in for the Umeng push SDK (see UMConfigure): a received message.
package com.umeng.message.entity;

public class UMessage {
}
