// The page side of the Fusion bridge (WebViewJavascriptBridge): puts the exported native modules
// under window.OneHybrid and routes their calls and callbacks through fusion:// urls.
(function () {
  if (window.Fusion) { return; }
  var callbacks = {}, handlers = {}, seq = 0;
  function enc(v) { return encodeURIComponent(v); }
  function send(url) {
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    frame.src = url;
    document.documentElement.appendChild(frame);
    setTimeout(function () { frame.parentNode.removeChild(frame); }, 0);
  }
  function invoke(module, method, args) {
    var params = [], callbackId = '';
    for (var i = 0; i < args.length; i++) {
      if (typeof args[i] === 'function') {
        callbackId = String(++seq);
        callbacks[callbackId] = args[i];
      } else {
        params.push(args[i]);
      }
    }
    send('fusion://invokeNative?injectVersion=2&origin=' + enc(location.host) + '&module=' + enc(module)
      + '&method=' + enc(method) + '&arguments=' + enc(JSON.stringify(params)) + '&callbackId=' + callbackId);
  }
  window.Fusion = {
    callbackJS: function (id, args) {
      var callback = callbacks[id];
      delete callbacks[id];
      if (callback) { callback.apply(null, args); }
    },
    callJS: function (module, method, args, callbackId) {
      var handler = handlers[module + '.' + method];
      var result = handler ? handler.apply(null, args) : null;
      if (callbackId) {
        send('fusion://callbackNative?origin=' + enc(location.host) + '&callbackId=' + callbackId
          + '&arguments=' + enc(JSON.stringify([result])));
      }
    },
    on: function (module, method, handler) { handlers[module + '.' + method] = handler; }
  };
  var modules = JSON.parse(prompt(JSON.stringify({fusion: 'loadJSModules'})) || '[]');
  var hybrid = window.OneHybrid = window.OneHybrid || {};
  modules.forEach(function (m) {
    var target = hybrid[m.module] = hybrid[m.module] || {};
    m.methods.forEach(function (name) {
      target[name] = function () { invoke(m.module, name, Array.prototype.slice.call(arguments)); };
    });
  });
})();
