/*
 * Declares an empty class with no fields or methods.
 */
package com.evrovan.ebjar;

public class MebMdm
{
}
