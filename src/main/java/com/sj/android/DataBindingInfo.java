package com.sj.android;

/**
 * Databinding config.
 */
public class DataBindingInfo
{
}
