/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.seltavio.periodtracker.view;

class Placeholder {}
