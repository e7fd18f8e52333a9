/*
 * Wraps a network call as a named request. The Builder collects a name, a NetworkExecutor that
 * does the work and a ResponseCallback, and build passes them to the BaseRequest setters so that
 * RequestManager.request can run the result.
 */
package com.evdavan.sdk.image;

public final class Request extends BaseRequest {

	public final void setExecutor(RequestManager.NetworkExecutor executor) {
		setHandler(executor);
	}

	public static final class Builder {
		private String url;

		private RequestManager.NetworkExecutor responseHandler;

		private RequestManager.ResponseCallback listener;

		public final Builder setNetworkInterface(RequestManager.NetworkExecutor networkInterface) {
			this.responseHandler = networkInterface;
			return this;
		}

		public final Builder setListener(RequestManager.ResponseCallback listener) {
			this.listener = listener;
			return this;
		}

		/** The loading dialog's text, which is what setUrl sets (it becomes the request name). */
		public final Builder setLoadingMessage(String message) {
			return setUrl(message);
		}

		/**
		 * setName, setUrl and setLoadingMessage all write the one url field, so the last of them
		 * called before build decides the request name.
		 */
		public final Builder setName(String name) {
			return setUrl(name);
		}

		public final Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public final Request build() {
			Request request = new Request();
			request.setName(url);
			request.setHandler(responseHandler);
			request.setCallback(listener);
			return request;
		}
	}
}
