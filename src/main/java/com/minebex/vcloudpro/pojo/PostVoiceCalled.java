package com.minebex.vcloudpro.pojo;

/**
 * 说明：语音呼叫
 */
public class PostVoiceCalled extends Called {

}
