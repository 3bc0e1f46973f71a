/*
 * Pins the output of the app's date formatting, form validation and comment HTML conversion
 * against literal inputs, including malformed ones. Expected values are exact strings, string
 * resource ids or null. The validators' results go through res(), which turns a result into its
 * resource id. The @Before hook fixes the locale first, because every expected date string depends
 * on it.
 */
package com.valvivik.android.utils

import com.valvivik.android.R
import com.valvivik.android.data.model.board.DateTimeConfiguration
import com.valvivik.android.data.model.board.TimelineConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import java.time.LocalDateTime
import java.time.Year
import java.time.ZoneOffset
import java.util.Locale

/** DateFormatter (dates of cells, timelines and the trash countdown), InputValidation (the forms' checks) and the comments' rich text. */
class FormatAndValidationTest {
    /**
     * Runs before each test, so month and weekday names and AM/PM come out in US English whatever
     * the machine's locale is.
     */
    @Before
    fun english() = Locale.setDefault(Locale.US)

    @Test
    fun dateCellsShowTheYearOnlyWhenNeeded() {
        // With both switches on, the expected text carries the weekday and the time; 2023 stays in
        // because it is not the current year.
        val full = DateTimeConfiguration(showDayOfTheWeek = true, alwaysKeepAddTimeOn = true)
        // The expected 09:30 AM is the clock time as written before the Z.
        assertEquals("Thu, Jan 5, 2023, 09:30 AM", DateFormatter.getFormattedDateAttributeValue("2023-01-05T09:30:00Z", full))
        // The current UTC year is built into the input, so the year drops out; a null
        // configuration also leaves out the weekday and time, giving just Mar 4.
        assertEquals("Mar 4", DateFormatter.getFormattedDateAttributeValue("${Year.now(ZoneOffset.UTC)}-03-04T00:00:00Z", null))
        // An unparseable value gives an empty string rather than an exception.
        assertEquals("", DateFormatter.getFormattedDateAttributeValue("soon", null))
    }

    @Test
    fun timelinesCollapseOnOneDay() {
        val timed = TimelineConfiguration(showTime = true)
        // Start and end fall on one day with times on, so the date shows once and the two times
        // follow in parentheses.
        assertEquals("Jan 5, 2023, (09:00 AM - 11:30 AM)",
            DateFormatter.getFormattedTimelineDateAttributeValue("2023-01-05T09:00:00Z", "2023-01-05T11:30:00Z", timed))
        // Different days and no configuration give two full dates joined by " - ", without times.
        assertEquals("Jan 5, 2023 - Jan 7, 2023",
            DateFormatter.getFormattedTimelineDateAttributeValue("2023-01-05T09:00:00Z", "2023-01-07T09:00:00Z", null))
        // An identical start and end collapse to a single date.
        assertEquals("Jan 5, 2023", DateFormatter.getFormattedTimelineDateAttributeValue("2023-01-05T09:00:00Z", "2023-01-05T09:00:00Z", null))
    }

    @Test
    fun trashCountdownAndProfileDates() {
        val now = LocalDateTime.now(ZoneOffset.UTC)
        // One day since deletion leaves 29, so the countdown runs 30 days from the given date.
        assertEquals(29L, DateFormatter.getRemainingDays(now.minusDays(1).toString()))
        // Thirty-one days ago would be -1 by that count; the expected 0 shows the result stops at
        // zero.
        assertEquals(0L, DateFormatter.getRemainingDays(now.minusDays(31).toString()))
        // 2023-07-04 becomes 07/04/2023: month, day, then year.
        assertEquals("07/04/2023", DateFormatter.convertDateToProfileFormat("2023-07-04"))
        assertNull(DateFormatter.convertDateToProfileFormat(null))
        // Null passes through as null, but text that is not an ISO date gives an empty string.
        assertEquals("", DateFormatter.convertDateToProfileFormat("4 July"))
    }

    /**
     * The cast assumes every non-null validator result is a StringResource; any other UIText kind
     * fails the test with a ClassCastException; null stays null.
     */
    private fun UIText?.res() = (this as UIText.StringResource?)?.resId

    @Test
    fun emailsAreCheckedForPresenceFormAndLength() {
        // A single space counts as a missing address, not a malformed one.
        assertEquals(R.string.validation_error_email_is_required, InputValidation.validateEmail(" ").res())
        // A domain with no dot fails the format check.
        assertEquals(R.string.validation_error_email_is_invalid, InputValidation.validateEmail("ann@acme").res())
        // 95 letters plus the 10 characters of @acme.test make 105, well-formed but over the
        // length limit.
        assertEquals(R.string.error_email_is_too_long, InputValidation.validateEmail("a".repeat(95) + "@acme.test").res())
        assertNull(InputValidation.validateEmail("ann@acme.test"))
        // Unlike validateEmail, an empty invitation address gives no error.
        assertNull(InputValidation.validateEmailForMemberInvitation(""))
        val invalid = InputValidation.validateEmailForMemberInvitation("bob@") as UIText.StringResource
        // The invalid address comes back as the message's format argument; resId and args go in
        // one list, so a failure shows both.
        assertEquals(listOf(R.string.invalid_email_address, "bob@"), listOf(invalid.resId, *invalid.args))
    }

    @Test
    fun namesRefuseBlanksTagsAndLinks() {
        assertEquals(R.string.error_name_validation, InputValidation.validateName("  ").res())
        // The profile switch gives an empty name its own message.
        assertEquals(R.string.profile_name_error_message, InputValidation.validateName("", profileValidation = true).res())
        // HTML tags get the same message as a blank name.
        assertEquals(R.string.error_name_validation, InputValidation.validateName("<b>Ann</b>").res())
        assertEquals(R.string.error_name_cannot_contain_links, InputValidation.validateName("Ann  see www.acme.test").res())
        assertNull(InputValidation.validateName("Ann   Lee"))
        // 51 characters is over the workspace name limit.
        assertEquals(R.string.validation_workspace_name_validation, InputValidation.validateWorkspaceName("x".repeat(51)).res())
        assertNull(InputValidation.validateOrganizationName("Acme"))
    }

    @Test
    fun commentTextKeepsItsEscapesAndSpacesBothWays() {
        // loading a comment into the editor (its HTML may start with a line break), and saving the editor's text as a comment
        assertEquals("a &lt;b&gt; c", "a &lt;b&gt; c".fromValvivikHtml().trim())
        // Saving wraps the text in a paragraph and keeps the entities as they are instead of
        // escaping their ampersands again.
        assertEquals("<p>a &lt;b&gt; c</p>", aztecFormattedHtmlToFormattedValvivikHtml("a &lt;b&gt; c"))
        // Inline bold and italic tags survive, as does the single space between them.
        assertEquals("<p><b>bold</b> <i>italic</i></p>", aztecFormattedHtmlToFormattedValvivikHtml("<b>bold</b> <i>italic</i>"))
    }
}
