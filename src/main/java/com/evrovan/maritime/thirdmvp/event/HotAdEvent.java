/*
 * Declares an empty class with no fields or methods, so an instance carries only its type.
 */
package com.evrovan.maritime.thirdmvp.event;

public class HotAdEvent {
}
