/*
 * Declares a class with no constructor parameters, members or behaviour.
 */
package com.meltetro.mobile.ui.nativerender

class ChromeScrollControllerLambda
