package com.cyrotec.app.internet.api;

/** A shared data block a reply may carry. */
public interface IAPIObject {
}
