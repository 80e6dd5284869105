#version 150

uniform sampler2D Sampler0; // the reduced-size scene copy
uniform vec4 FluxRect;      // the panel's scene UVs: u0, v0 (top edge), u1, v1 (bottom edge)
uniform vec2 FluxSize;      // panel size in GUI pixels
uniform vec4 FluxRadius;    // corner radii: top-left, top-right, bottom-right, bottom-left
uniform vec2 FluxTexel;     // one texel of Sampler0
uniform float FluxBlur;     // blur radius in texels

in vec2 texCoord0;          // scene UV of this fragment
in vec4 vertexColor;        // white, alpha = panel opacity

out vec4 fragColor;

void main() {
    vec2 halfSize = FluxSize * 0.5;
    vec2 p = (texCoord0 - FluxRect.xy) / (FluxRect.zw - FluxRect.xy) * FluxSize - halfSize;
    float r = p.x < 0.0 ? (p.y < 0.0 ? FluxRadius.x : FluxRadius.w)
                        : (p.y < 0.0 ? FluxRadius.y : FluxRadius.z);
    r = clamp(r, 0.0, min(halfSize.x, halfSize.y));
    vec2 q = abs(p) - halfSize + r;
    float d = length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - r;
    float aa = 0.5 * fwidth(d);
    float mask = 1.0 - smoothstep(-aa, aa, d);
    if (mask <= 0.0) {
        discard;
    }

    vec2 lo = min(FluxRect.xy, FluxRect.zw);
    vec2 hi = max(FluxRect.xy, FluxRect.zw);
    vec2 stride = FluxTexel * FluxBlur / 4.0;
    vec3 sum = vec3(0.0);
    float total = 0.0;
    for (int x = -4; x <= 4; x++) {
        for (int y = -4; y <= 4; y++) {
            float w = exp(-float(x * x + y * y) / 8.0);
            sum += texture(Sampler0, clamp(texCoord0 + vec2(x, y) * stride, lo, hi)).rgb * w;
            total += w;
        }
    }
    fragColor = vec4(sum / total * vertexColor.rgb, vertexColor.a * mask);
}
