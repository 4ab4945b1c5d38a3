package com.lorveno.work.app.bean;

/**
 * Update the new human red envelopes event.
 */
public class UpdateNewPeopleRedPacketBean {
}
