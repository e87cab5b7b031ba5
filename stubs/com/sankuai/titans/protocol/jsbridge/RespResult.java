// Stand-in for the Titans web container (com.sankuai.titans.protocol.jsbridge.RespResult): the answer sent back to the page.
package com.sankuai.titans.protocol.jsbridge;

public class RespResult {
    public String status;
    public ErrorInfo error;

    public static class Builder {
        private final RespResult result = new RespResult();

        public Builder status(String status) {
            result.status = status;
            return this;
        }

        public Builder error(ErrorInfo error) {
            result.error = error;
            return this;
        }

        public RespResult build() {
            return result;
        }
    }
}
