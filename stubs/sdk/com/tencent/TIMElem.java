package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (not served by any registry): base type of a message element.
 */
public abstract class TIMElem {
}
