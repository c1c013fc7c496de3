/*
 * Declares the server endpoints as Retrofit suspend methods. AuthService turns the interface into
 * a working client with retrofit.create, so every call here runs through its OkHttp client,
 * timeouts and interceptors. Most methods POST one request object, which the Gson converter
 * serializes to JSON, to a path resolved against the base URL, and decode the JSON reply into a
 * typed response. Multipart methods send a file part plus plain form fields, among them the
 * employee id and token. The two streaming methods hand back raw bytes instead of a decoded model.
 */
package com.example.myapplication.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming

/**
 * These are suspend functions that return a body type rather than Response. Retrofit therefore
 * returns the decoded body only for 2xx replies and throws HttpException otherwise, and network
 * failures surface as IOException, so callers must handle both. On most paths a 401 also fires the
 * session-invalidation event in AuthService before the exception reaches the caller.
 */
interface AuthApi {

    /**
     * The path has no leading slash, so it is resolved relative to the base URL's path. A 401 here
     * does not fire the session event, because AuthService skips any path containing app_login.
     */
    @POST("app_login.php")
    suspend fun login(@Body body: LoginRequest): LoginResponse

    @POST("app_logout.php")
    suspend fun logout(@Body body: LogoutRequest): LogoutResponse

    /**
     * Unlike login, this path is not excluded from the 401 check, so a rejected heartbeat fires
     * the session-invalidation event.
     */
    @POST("app_session_heartbeat.php")
    suspend fun sessionHeartbeat(@Body body: SessionHeartbeatRequest): SessionHeartbeatResponse

    @POST("app_attendance_check.php")
    suspend fun checkTodayAttendance(@Body body: AttendanceCheckRequest): AttendanceCheckResponse

    @POST("app_reimbursement_submit.php")
    suspend fun submitReimbursement(@Body body: HrProReimbursementRequest): HrProReimbursementResponse

    @POST("app_regularization_submit.php")
    suspend fun submitRegularization(@Body body: HrProRegularizationRequest): HrProRegularizationResponse

    @POST("app_application_status.php")
    suspend fun getApplicationStatuses(@Body body: HrProApplicationStatusRequest): HrProApplicationStatusResponse

    @POST("app_leave_balance.php")
    suspend fun getLeaveBalance(@Body body: HrProLeaveBalanceRequest): HrProLeaveBalanceResponse

    @POST("app_leave_apply.php")
    suspend fun applyLeave(@Body body: HrProLeaveApplyRequest): HrProLeaveApplyResponse

    @POST("app_attendance_monthly.php")
    suspend fun getMonthlyAttendance(@Body body: HrProMonthlyAttendanceRequest): HrProMonthlyAttendanceResponse

    @POST("app_attendance_punch_in.php")
    suspend fun punchIn(@Body body: PunchInRequest): PunchInResponse

    @POST("app_attendance_punch_out.php")
    suspend fun punchOut(@Body body: PunchOutRequest): PunchOutResponse

    @POST("app_new_features.php")
    suspend fun getNewFeatures(@Body body: NewFeatureListRequest): NewFeatureListResponse

    @POST("app_announcements.php")
    suspend fun getAnnouncements(@Body body: AnnouncementListRequest): AnnouncementListResponse

    @POST("app_announcement_mark_read.php")
    suspend fun markAnnouncementRead(@Body body: AnnouncementMarkReadRequest): AnnouncementMarkReadResponse

    @POST("app_complaint_suggestions_list.php")
    suspend fun getComplaintSuggestions(@Body body: ComplaintSuggestionListRequest): ComplaintSuggestionListResponse

    @POST("app_complaint_suggestions.php")
    suspend fun submitComplaintSuggestion(@Body body: ComplaintSuggestionRequest): ComplaintSuggestionResponse

    @POST("app_product_rate_search.php")
    suspend fun searchProductRates(@Body body: ProductRateSearchRequest): ProductRateSearchResponse

    /**
     * Shares its endpoint and response type with addDoctorSpecialization below; the two calls
     * differ only in the request object they send.
     */
    @POST("app_doctor_specializations.php")
    suspend fun getDoctorSpecializations(@Body body: DoctorSpecializationsRequest): DoctorSpecializationsResponse

    @POST("app_doctor_specializations.php")
    suspend fun addDoctorSpecialization(@Body body: AddDoctorSpecializationRequest): DoctorSpecializationsResponse

    /**
     * getPaymentDueInvoices posts the same request type to the same endpoint but decodes into a
     * different model. Gson skips JSON fields a model doesn't declare, so each method reads its
     * own view of one reply.
     */
    @POST("app_payment_due.php")
    suspend fun getPaymentDue(@Body body: PaymentDueRequest): PaymentDueListResponse

    @POST("app_payment_due.php")
    suspend fun getPaymentDueInvoices(@Body body: PaymentDueRequest): PaymentDueInvoicesResponse

    @POST("app_cash_wallet_summary.php")
    suspend fun getCashWalletSummary(@Body body: CashWalletSummaryRequest): CashWalletSummaryResponse

    @POST("app_cash_transfer_history.php")
    suspend fun getCashTransferHistory(@Body body: CashTransferHistoryRequest): CashTransferHistoryResponse

    @POST("app_cashfree_create_payment_link.php")
    suspend fun createCashfreePaymentLink(@Body body: CashfreeCreatePaymentLinkRequest): CashfreeCreatePaymentLinkResponse

    @POST("app_check_link_payment_status.php")
    suspend fun checkLinkPaymentStatus(@Body body: CheckLinkPaymentStatusRequest): CheckLinkPaymentStatusResponse

    @POST("app_start_link_watcher.php")
    suspend fun startLinkWatcher(@Body body: StartLinkWatcherRequest): StartLinkWatcherResponse

    @POST("app_cashfree_create_order.php")
    suspend fun createCashfreeOrder(@Body body: CashfreeCreateOrderRequest): CashfreeCreateOrderResponse

    @POST("app_generate_cash_transfer_qr.php")
    suspend fun generateCashTransferQr(@Body body: GenerateCashTransferQrRequest): GenerateCashTransferQrResponse

    @POST("app_cash_transfer_qr_status.php")
    suspend fun getCashTransferQrStatus(@Body body: CashTransferQrStatusRequest): CashTransferQrStatusResponse

    @POST("app_transfer_cash_by_qr.php")
    suspend fun transferCashByQr(@Body body: TransferCashByQrRequest): TransferCashByQrResponse

    @POST("app_company_upi_settlement_status.php")
    suspend fun getCompanyUpiSettlementStatus(@Body body: CompanyUpiSettlementStatusRequest): CompanyUpiSettlementStatusResponse

    @POST("app_create_company_upi_settlement.php")
    suspend fun createCompanyUpiSettlement(@Body body: CreateCompanyUpiSettlementRequest): CreateCompanyUpiSettlementResponse

    /**
     * Uses the same request and response types as the company settlement calls above, but posts to
     * a separate pair of endpoints.
     */
    @POST("app_upi_settle_status.php")
    suspend fun getUpiSettleStatus(@Body body: CompanyUpiSettlementStatusRequest): CompanyUpiSettlementStatusResponse

    @POST("app_upi_settle.php")
    suspend fun createUpiSettle(@Body body: CreateCompanyUpiSettlementRequest): CreateCompanyUpiSettlementResponse

    @POST("app_confirm_company_cashfree_settlement.php")
    suspend fun confirmCompanyCashfreeSettlement(@Body body: ConfirmCompanyCashfreeSettlementRequest): ConfirmCompanyCashfreeSettlementResponse

    @POST("app_create_company_cashfree_settlement.php")
    suspend fun createCompanyCashfreeSettlement(@Body body: CreateCompanyCashfreeSettlementRequest): CreateCompanyCashfreeSettlementResponse

    @POST("app_product_info.php")
    suspend fun getProductInfo(@Body body: ProductInfoRequest): ProductInfoResponse

    @POST("app_foc_order_list.php")
    suspend fun getFocOrderList(@Body body: FocOrderListRequest): FocOrderListResponse

    /**
     * Takes the same request object as getFocOrderList but decodes only a count.
     */
    @POST("app_foc_unreceived_count.php")
    suspend fun getFocUnreceivedCount(@Body body: FocOrderListRequest): FocUnreceivedCountResponse

    @POST("app_foc_order_detail.php")
    suspend fun getFocOrderDetail(@Body body: FocOrderDetailRequest): FocOrderDetailResponse

    @POST("app_foc_mark_received.php")
    suspend fun markFocOrderReceived(@Body body: FocMarkReceivedRequest): FocMarkReceivedResponse

    /**
     * Per-item counterpart of markFocOrderReceived, each with its own request and response types.
     */
    @POST("app_foc_item_mark_received.php")
    suspend fun markFocItemReceived(@Body body: FocItemMarkReceivedRequest): FocItemMarkReceivedResponse

    @POST("app_foc_handover_to_admin.php")
    suspend fun handoverFocLeftoverToAdmin(@Body body: FocHandoverRequest): FocHandoverResponse

    @POST("app_submit_order.php")
    suspend fun submitOrder(@Body body: SubmitOrderRequest): SubmitOrderResponse

    @POST("app_submit_sample_request.php")
    suspend fun submitSampleRequest(@Body body: SampleRequestRequest): SampleRequestResponse

    @POST("app_search_order_products.php")
    suspend fun searchOrderProducts(@Body body: OrderProductSearchRequest): OrderProductSearchResponse

    @POST("app_search_doctors.php")
    suspend fun searchDoctors(@Body body: DoctorSearchRequest): DoctorSearchResponse

    @POST("app_search_customers.php")
    suspend fun searchCustomers(@Body body: CustomerSearchRequest): CustomerSearchResponse

    @POST("app_register_customer.php")
    suspend fun registerCustomer(@Body body: RegisterCustomerRequest): RegisterCustomerResponse

    @POST("app_register_doctor.php")
    suspend fun registerDoctor(@Body body: RegisterDoctorRequest): RegisterDoctorResponse

    @POST("app_foc_usage_block_toggle.php")
    suspend fun toggleFocUsageBlock(@Body body: FocUsageBlockToggleRequest): FocUsageBlockToggleResponse

    @POST("app_employee_sample.php")
    suspend fun employeeSample(@Body body: EmployeeSampleRequest): EmployeeSampleResponse

    /**
     * An absolute URL bypasses the base URL, so this call goes to a different host from the rest.
     * The backend-override interceptor in AuthService still rewrites its scheme, host and port
     * when that property is set. Its path contains neither the login nor the forgot fragments, so
     * a 401 here still fires the session event.
     */
    @POST("https://medapp.example/crm/app_sales_return.php")
    suspend fun productReturn(@Body body: ProductReturnRequest): ProductReturnResponse

    @POST("app_order_list.php")
    suspend fun getOrderList(@Body body: OrderListRequest): OrderListResponse

    @POST("app_order_detail.php")
    suspend fun getOrderDetail(@Body body: OrderDetailRequest): OrderDetailResponse

    @POST("app_order_item_status_update.php")
    suspend fun updateOrderItemStatus(@Body body: OrderItemStatusUpdateRequest): OrderItemStatusUpdateResponse

    /** The PDF itself is the answer (application/pdf), read as a stream. */
    @Streaming
    @POST("app_order_invoice_pdf.php")
    suspend fun downloadOrderInvoicePdf(@Body body: OrderInvoicePdfRequest): ResponseBody

    /**
     * OrderDetailRequest also serves getOrderDetail and downloadReceiveCopy, and uploadReceiveCopy
     * returns this same status model.
     */
    @POST("app_receive_copy_status.php")
    suspend fun getReceiveCopyStatus(@Body body: OrderDetailRequest): ReceiveCopyStatusResponse

    @Streaming
    @POST("app_receive_copy_download.php")
    suspend fun downloadReceiveCopy(@Body body: OrderDetailRequest): ResponseBody

    /**
     * The file part has no name in its annotation, so the caller must build the MultipartBody.Part
     * with its own form name and filename. The other three fields go out as named parts, each
     * taking its content type from its RequestBody.
     */
    @Multipart
    @POST("app_receive_copy_upload.php")
    suspend fun uploadReceiveCopy(
        @Part pdf: MultipartBody.Part,
        @Part("employee_id") employeeId: RequestBody,
        @Part("token") token: RequestBody,
        @Part("order_id") orderId: RequestBody
    ): ReceiveCopyStatusResponse

    @POST("app_material_summary.php")
    suspend fun getMaterialSummary(@Body body: MaterialSummaryRequest): MaterialSummaryResponse

    @POST("app_material_ledger.php")
    suspend fun getMaterialLedger(@Body body: MaterialLedgerRequest): MaterialLedgerResponse

    @POST("app_reminders.php")
    suspend fun manageReminders(@Body body: ReminderRequest): ReminderResponse

    @POST("app_showcase_products.php")
    suspend fun getShowcaseProducts(@Body body: ShowcaseProductsRequest): ShowcaseProductsResponse

    @POST("app_showcase_product_images.php")
    suspend fun getShowcaseProductImages(@Body body: ShowcaseProductImagesRequest): ShowcaseProductImagesResponse

    @POST("app_employee_profile.php")
    suspend fun getEmployeeProfile(@Body body: EmployeeProfileRequest): EmployeeProfileResponse

    @POST("app_employee_territory.php")
    suspend fun getEmployeeTerritory(@Body body: EmployeeTerritoryRequest): EmployeeTerritoryResponse

    @POST("app_home_location.php")
    suspend fun homeLocation(@Body body: HomeLocationRequest): HomeLocationResponse

    @POST("app_location.php")
    suspend fun sendLocation(@Body body: LocationPingRequest): LocationPingResponse

    @POST("app_duty_hideout_report.php")
    suspend fun reportDutyHideout(@Body body: DutyHideoutReportRequest): DutyHideoutReportResponse

    @POST("app_mock_location_heartbeat.php")
    suspend fun mockLocationHeartbeat(@Body body: MockLocationHeartbeatRequest): MockLocationHeartbeatResponse

    @POST("app_travel_track_batch.php")
    suspend fun sendTravelTrackBatch(@Body body: TravelTrackBatchRequest): TravelTrackBatchResponse

    @POST("app_travel_warning_dismiss.php")
    suspend fun dismissTravelWarning(@Body body: TravelWarningDismissRequest): TravelWarningDismissResponse

    @POST("app_device_status.php")
    suspend fun reportDeviceStatus(@Body body: DeviceStatusRequest): DeviceStatusResponse

    /**
     * AuthService's 401 check skips this path because it contains forgot_access and app_forgot.
     * changeAccessCode below has neither fragment, so a 401 there fires the session event.
     */
    @POST("app_forgot_access_code.php")
    suspend fun forgotAccessCode(@Body body: ForgotAccessCodeRequest): ForgotAccessCodeResponse

    @POST("app_change_access_code.php")
    suspend fun changeAccessCode(@Body body: ChangeAccessCodeRequest): ChangeAccessCodeResponse

    @POST("app_submit_business_request.php")
    suspend fun submitBusinessRequest(@Body body: SubmitBusinessRequestRequest): SubmitBusinessRequestResponse

    @POST("app_create_dynamic_payment_qr.php")
    suspend fun createDynamicPaymentQr(@Body body: DynamicPaymentQrRequest): DynamicPaymentQrResponse

    @POST("app_create_upi_qr_payment.php")
    suspend fun createUpiQrPayment(@Body body: CreateUpiQrPaymentRequest): CreateUpiQrPaymentResponse

    @POST("app_face_enrollment_status.php")
    suspend fun getFaceEnrollmentStatus(@Body body: FaceEnrollmentStatusRequest): FaceEnrollmentStatusResponse

    @POST("app_face_enroll.php")
    suspend fun enrollFace(@Body body: FaceEnrollRequest): FaceEnrollResponse

    /**
     * Has the same multipart shape as uploadReceiveCopy, with a purpose field in place of the
     * order id. The caller names the selfie part.
     */
    @Multipart
    @POST("app_upload_selfie.php")
    suspend fun uploadSelfie(
        @Part selfie: MultipartBody.Part,
        @Part("employee_id") employeeId: RequestBody,
        @Part("token") token: RequestBody,
        @Part("purpose") purpose: RequestBody
    ): UploadSelfieResponse

    /**
     * Unlike uploadSelfie, this sends no purpose field, only the photo, employee id and token.
     */
    @Multipart
    @POST("app_update_profile_photo.php")
    suspend fun updateProfilePhoto(
        @Part photo: MultipartBody.Part,
        @Part("employee_id") employeeId: RequestBody,
        @Part("token") token: RequestBody
    ): UpdateProfilePhotoResponse

    @POST("app_analytics_summary.php")
    suspend fun getAnalyticsSummary(@Body body: AnalyticsSummaryRequest): AnalyticsSummaryResponse

    @POST("app_reports_summary.php")
    suspend fun getReportsSummary(@Body body: ReportsSummaryRequest): ReportsSummaryResponse

    @POST("app_target_achievement.php")
    suspend fun getTargetAchievement(@Body body: TargetAchievementRequest): TargetAchievementResponse

    @POST("app_submit_payment.php")
    suspend fun submitPayment(@Body body: SubmitPaymentRequest): SubmitPaymentResponse

    /**
     * Decodes into TodaySalesResponse rather than a monthly type, so Gson drops any field the
     * monthly reply carries beyond that model.
     */
    @POST("app_monthly_sales.php")
    suspend fun getMonthlySales(@Body body: MonthlySalesRequest): TodaySalesResponse

    /**
     * This is the JSON-body counterpart of submitMarkVisitComplete below, which sends selfie and
     * audio files as multipart parts instead. Both decode into MarkVisitResponse.
     */
    @POST("app_mark_visit.php")
    suspend fun submitMarkVisit(@Body body: MarkVisitRequest): MarkVisitResponse

    /** Mark-visit completion: selfie and audio parts plus location and start/end times. */
    @Multipart
    @POST("app_mark_visit_complete.php")
    suspend fun submitMarkVisitComplete(
        @Part selfie: MultipartBody.Part,
        @Part audio: MultipartBody.Part,
        @Part("employee_id") employeeId: RequestBody,
        @Part("token") token: RequestBody,
        @Part("latitude") latitude: RequestBody,
        @Part("longitude") longitude: RequestBody,
        @Part("location_text") locationText: RequestBody,
        @Part("started_at_ist") startedAtIst: RequestBody,
        @Part("ended_at_ist") endedAtIst: RequestBody
    ): MarkVisitResponse
}
