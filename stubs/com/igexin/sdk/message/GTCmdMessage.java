/* Stand-in for the Getui SDK: the result of a command; this project reads none of it. */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
