/*
 * Stand-in for Umeng update's answer (com.umeng.update.UpdateResponse): the app only passes it on; no
 * version is ever offered here, so it carries nothing.
 */
package com.umeng.update;

public class UpdateResponse {
}
