/*
 * Stand-in for com.iflytek.speech.VerifyResult of the iFlytek speech SDK (a vendor SDK that can't be
 * had): the outcome of a voiceprint session, handed through VerifyListener.
 */
package com.iflytek.speech;

public class VerifyResult {
}
