package com.branoro.air.ui.alexa.bean;

/**
 * The answer to the Alexa link status query; an answer that parses means the query went through.
 */
public class AlexaLinkStatusBean {
}
