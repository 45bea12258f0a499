/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.evrovan.ebauth.biz.bean;

public class NoBodyEntity{
}
