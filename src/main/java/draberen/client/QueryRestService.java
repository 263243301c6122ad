/*
 * Declares the asynchronous lookups for work-in-progress context rows, running-day rows and
 * per-style running-day rows. Guice injects QueryRestServiceImpl wherever this interface is
 * requested, and each call returns a stage that completes with the decoded list of rows.
 */
package draberen.client;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.concurrent.CompletionStage;

import draberen.dtos.query_request.RunningDaysRequestDTOs;
import draberen.dtos.query_request.StyleRunningDayRequestDTOs;
import draberen.dtos.query_request.WIPRemDefCtxRequestDTOs;
import draberen.dtos.query_response.RunningDaysResponseDTOs;
import draberen.dtos.query_response.StyleRunningDayResponseDTOs;
import draberen.dtos.query_response.WIPRemDefCtxResponseDTOs;

/**
 * Query service for draberen
 *
 * */

@ImplementedBy(QueryRestServiceImpl.class)
public interface QueryRestService {

    /**
     * Clear and undo lookups share one request type and one row type, and differ only in the
     * endpoint the implementation posts to.
     */
    public CompletionStage<List<WIPRemDefCtxResponseDTOs.WIPRemDefCtxResponse>>
    getWipClearRemDefCtx(WIPRemDefCtxRequestDTOs.WIPRemDefCtxRequest requestDTO);

    public CompletionStage<List<WIPRemDefCtxResponseDTOs.WIPRemDefCtxResponse>>
    getWipUndoRemDefCtx(WIPRemDefCtxRequestDTOs.WIPRemDefCtxRequest requestDTO);

    public CompletionStage<List<RunningDaysResponseDTOs.RunningDaysResponse>>
    getRunningDays(RunningDaysRequestDTOs.RunningDaysRequest requestDTO);

    CompletionStage<List<StyleRunningDayResponseDTOs.StyleRunningDayResponse>>
    getStyleRunningDay(StyleRunningDayRequestDTOs.StyleRunningDayRequest requestDTO);
}
