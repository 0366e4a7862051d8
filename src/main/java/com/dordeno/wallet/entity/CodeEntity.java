package com.dordeno.wallet.entity;

import java.io.Serializable;

/**
 * Reply to DriverWithdraw/code. The code itself goes to the driver's phone by SMS; the app only checks that a reply
 * arrived, so nothing of it is read.
 */
public class CodeEntity implements Serializable {
}
