/* Page side of the JS bridge (com.tortatix.jsbridge, UniWebViewClientManager). The page calls
   WebViewJavascriptBridge.callHandler("callWmNative", json, callback) and registers the handler
   "nativeToJs". A message for native is queued and signalled by loading a yy:// url; native then
   fetches the queue, which comes back as "yy://return/_fetchQueue/<json>". */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var sendQueue = [];
    var handlers = {};
    var callbacks = {};
    var uniqueId = 0;
    var frame;

    function signal(url) {
        if (!frame) {
            frame = document.createElement("iframe");
            frame.style.display = "none";
            document.documentElement.appendChild(frame);
        }
        frame.src = url;
    }

    function send(message, callback) {
        if (callback) {
            var callbackId = "cb_" + (++uniqueId) + "_" + new Date().getTime();
            callbacks[callbackId] = callback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        signal("yy://__QUEUE_MESSAGE__/");
    }

    var bridge = window.WebViewJavascriptBridge = {
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        callHandler: function (name, data, callback) {
            send({handlerName: name, data: data}, callback);
        },
        send: function (data, callback) {
            send({data: data}, callback);
        },
        init: function (defaultHandler) {
            bridge.defaultHandler = defaultHandler;
        },
        _fetchQueue: function () {
            var json = JSON.stringify(sendQueue);
            sendQueue = [];
            signal("yy://return/_fetchQueue/" + encodeURIComponent(json));
        },
        _handleMessageFromNative: function (json) {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var handler = message.handlerName ? handlers[message.handlerName] : bridge.defaultHandler;
            var respond = function (data) {
                if (message.callbackId) {
                    send({responseId: message.callbackId, responseData: data});
                }
            };
            if (handler) {
                handler(message.data, respond);
            }
        }
    };
    var event = document.createEvent("Events");
    event.initEvent("WebViewJavascriptBridgeReady");
    event.bridge = bridge;
    document.dispatchEvent(event);
})();
