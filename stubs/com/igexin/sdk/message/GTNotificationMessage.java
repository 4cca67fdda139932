/* Stand-in for the Getui SDK: a notification message; this project reads none of it. */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
