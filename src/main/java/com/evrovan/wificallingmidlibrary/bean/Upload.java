/*
 * Declares no members of its own, so an instance holds only what BaseNet declares.
 */
package com.evrovan.wificallingmidlibrary.bean;

public class Upload extends BaseNet {
}
