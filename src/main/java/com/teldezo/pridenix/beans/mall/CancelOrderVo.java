/*
 * Declares an empty class: no fields, no methods, only the implicit constructor.
 */
package com.teldezo.pridenix.beans.mall;

public class CancelOrderVo {
}
