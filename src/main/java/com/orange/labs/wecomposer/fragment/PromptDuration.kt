/*
 * Three prompt duration choices, LONG, SHORT and INDEFINITE, carrying no extra data.
 */
package com.orange.labs.wecomposer.fragment

enum class PromptDuration {LONG, SHORT, INDEFINITE }
