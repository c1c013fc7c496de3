/*
 * Fetches the order list for one employee, token, date key and status filter, with the AuthService
 * call wrapped in runApiWithRetry.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.OrderListRequest
import com.example.myapplication.api.OrderListResponse

internal class OrderListResponseFetcher(
  private val employeeId: String,
  private val token: String,
  private val dateKey: String,
  private val statusFilter: String,
) {
  suspend fun fetch(): OrderListResponse {
    return runApiWithRetry {
      // Every attempt builds a new request from the four constructor values, in this order.
      AuthService.api.getOrderList(
        OrderListRequest(
          employeeId,
          token,
          dateKey,
          statusFilter,
        ),
      )
    }
  }
}
