/*
 * Shows a chat message list inside a WebView that hosts a bundled HTML page, driven from Compose.
 * Each recomposition groups the messages into runs of the same local day in the user's zone and
 * labels each run with a relative date. It then encodes the runs as JSON pairs of label and
 * message data. When load progress reaches 100, the page receives the theme colours as CSS
 * variables and isLoaded becomes true. That flag gates both the scroll requests and the
 * Client.setMessages pushes, so the first update with messages loads the page and later updates
 * send data.
 */
package com.zenmebex.android.features.messages.ui.components

import android.graphics.Color
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.zenmebex.android.R
import com.zenmebex.android.features.core.ui.components.DesignColor
import com.zenmebex.android.features.core.ui.components.designColorFor
import com.zenmebex.android.features.core.ui.components.timezone
import com.zenmebex.android.features.messages.model.Message
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.encodeToJsonElement

val incomingTextColor: DesignColor = DesignColor { it.text }

/**
 * Only the creation time is transformed, rendered in the given zone with the given formatter. The
 * other fields pass through in MessageData's constructor order.
 */
fun messageToData(message: Message, tz: ZoneId, format: DateTimeFormatter): MessageData =
    MessageData(
        message.id,
        message.body,
        message.author.name,
        message.author.avatar,
        message.createdAt.atZone(tz).format(format),
        message.isAuthor,
        message.contentType,
    )

/**
 * Because dayOfYear never exceeds 366, the values sort in date order; for example, year 2024 and
 * day 45 give 2024045.
 */
fun yearDay(date: ZonedDateTime): Int = date.year * 1000 + date.dayOfYear

// Picks a shorter format the closer the timestamp is to today.
fun relativeTimestamp(
    timestamp: ZonedDateTime,
    timeFormat: DateTimeFormatter,
    weekdayFormat: DateTimeFormatter,
    dayMonthFormat: DateTimeFormatter,
    dayMonthYearFormat: DateTimeFormatter,
): String {
    // today is taken in the timestamp's own zone.
    val today = LocalDate.now(timestamp.zone).toEpochDay()
    // Epoch days turn the comparisons into integer ranges. For example, if today is 19000, then
    // 18995 gets the weekday format, 18980 gets day and month, and 18950 gets the full date.
    val day = timestamp.toLocalDate().toEpochDay()
    // The branches overlap, so their order matters. Dates after today fall through to the full
    // date format. A weekday alone names only the last six days, as a week ago has today's weekday.
    return when {
        day == today -> timestamp.format(timeFormat)
        day in (today - 6)..today -> timestamp.format(weekdayFormat)
        day in (today - 30)..today -> timestamp.format(dayMonthFormat)
        else -> timestamp.format(dayMonthYearFormat)
    }
}

/**
 * The result is spliced into a single-quoted JavaScript string literal in the page-load handler
 * below.
 */
@Composable
fun cssVars(): String =
    ":root{${
        arrayOf(
            CSSColor("--date", MaterialTheme.colorScheme.onSurfaceVariant),
            CSSColor("--incoming", MaterialTheme.colorScheme.surfaceVariant),
            CSSColor("--on-incoming", designColorFor(incomingTextColor)),
            CSSColor("--outgoing", MaterialTheme.colorScheme.primary),
            CSSColor("--on-outgoing", MaterialTheme.colorScheme.onPrimary),
            CSSColor("--author", MaterialTheme.colorScheme.onSurface),
            CSSColor("--author-bubble", MaterialTheme.colorScheme.primary),
            CSSColor("--on-author-bubble", MaterialTheme.colorScheme.primaryContainer),
        ).joinToString("")
    }}"

@Composable
fun messageTimeFormat(): DateTimeFormatter =
    DateTimeFormatter.ofPattern(stringResource(R.string.hour_minute))

@Composable
fun WebViewMessageList(
    messages: State<List<Message>>,
    modifier: Modifier = Modifier,
    scrollState: MutableState<Message?>,
    viewMessage: (Message) -> Unit = {},
) {
    val timezone = timezone().toZoneId()
    val timeFormat = messageTimeFormat()
    // Without an explicit locale, this pattern gives the short weekday name in the default locale.
    val weekdayFormat = DateTimeFormatter.ofPattern("EEE")
    val dayMonthFormat = DateTimeFormatter.ofPattern(stringResource(R.string.weekday_month_day))
    val dayMonthYearFormat =
        DateTimeFormatter.ofPattern(stringResource(R.string.weekday_month_day_year))

    ///////////////////////////////
    // WebView Configuration
    ///////////////////////////////
    val isLoaded = remember { mutableStateOf(false) }
    val cssVars = cssVars()
    val currentContext = LocalContext.current
    // The same WebView and page survive recompositions and are only rebuilt when the Context
    // changes.
    val webView = remember(currentContext) {
        WebView(currentContext).apply {
            settings.javaScriptEnabled = true
            setBackgroundColor(Color.TRANSPARENT)
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)

                    // This reads the WebView's own progress instead of newProgress. Every callback
                    // at 100 or more sets isLoaded and rewrites the theme style.
                    if (this@apply.progress >= 100) {
                        isLoaded.value = true
                        view?.evaluateJavascript(
                            "document.querySelector('style#theme').innerHTML='$cssVars'",
                            null,
                        )
                    }
                }
            }
        }
    }

    ///////////////////////////////
    // Scrolling functionality
    ///////////////////////////////
    LaunchedEffect(webView, scrollState.value, isLoaded.value, messages.value) {
        // Only scroll once the page is loaded and the target message is in the list
        if (scrollState.value != null && isLoaded.value) {
            // The effect restarts whenever any of its keys changes. A target not yet in the list
            // is therefore tried again when new messages arrive.
            if (messages.value.any { it.id == scrollState.value?.id }) {
                // The message id goes inside a single-quoted JavaScript string.
                webView.evaluateJavascript("Client.scrollTo('${scrollState.value!!.id}')", null)
            }
        }
    }

    ///////////////////////////////
    // Mark messages as viewed
    ///////////////////////////////
    LaunchedEffect(messages.value) {
        // This runs again on every list change, so a message keeps being reported until its viewed
        // flag turns true.
        for (message in messages.value) {
            if (!message.viewed) viewMessage(message)
        }
    }

    ///////////////////////////////
    // Data for the WebView
    ///////////////////////////////
    var currentDay: ZonedDateTime? = null
    // currentDay keeps the timestamp of the first message in the current run of same-day messages,
    // and that timestamp becomes the group key. For example, 09:00 and 17:00 on one day followed
    // by 08:00 the next day give the keys 09:00, 09:00 and next-day 08:00. A day that shows up
    // again after a different day starts a new key.
    val messagesByDay =
        messages.value
            .map { msg ->
                if (currentDay == null || currentDay?.toLocalDate() == null ||
                    msg.createdAt.atZone(timezone).toLocalDate().toEpochDay() !=
                    currentDay?.toLocalDate()?.toEpochDay()
                )
                    currentDay = msg.createdAt.atZone(timezone)

                Pair(msg, currentDay ?: msg.createdAt.atZone(timezone))
            }.reversed()
            .groupBy({ it.second }, { it })
            .mapValues {
                // Reversing before grouping puts each day's messages in the opposite order to the
                // input list. The sorted map then orders the days by ascending key.
                it.value.map { mp ->
                    messageToData(mp.first, timezone, timeFormat)
                }
            }.toSortedMap { a, b -> a.compareTo(b) }

    // This produces a JSON array of two-element arrays, each holding a relative date label and
    // that day's list of message data.
    val messagesJson =
        Json.encodeToString<List<JsonArray>>(
            messagesByDay.map { (day, messageList) ->
                buildJsonArray {
                    // The label comes from the run's first timestamp, not from each message.
                    val date = relativeTimestamp(day, timeFormat, weekdayFormat, dayMonthFormat, dayMonthYearFormat)
                    add(date)
                    add(Json.encodeToJsonElement(messageList))
                }
            },
        )

    // onRelease destroys the WebView. With an empty list, the page is neither loaded nor sent
    // data.
    AndroidView(
        factory = { webView },
        modifier = modifier,
        onRelease = { it.destroy() },
        update = { view ->
            if (messages.value.isEmpty()) {
                return@AndroidView
            }

            if (!isLoaded.value) {
                // Until the load handler sets isLoaded, every update call issues loadUrl again.
                view.loadUrl("file:///android_asset/messages/index.html")
            } else {
                // After loading, each update sends the complete grouped JSON rather than only the
                // changes.
                view.evaluateJavascript("Client.setMessages($messagesJson)", null)
            }
        },
    )
}
