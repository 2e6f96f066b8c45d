/*
 * Turns a raw zxing Result into a typed ParsedResult with ResultParser, and wraps it with the
 * activity in a new ResultHandler.
 */
package com.sj.android.zxing_tool.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public final class ResultHandlerFactory {

    private ResultHandlerFactory() {
    }

    public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
        return new ResultHandler(activity, ResultParser.parseResult(rawResult));
    }
}
